package com.galnero.love.modal;

/**
 * One user of a list or profile answer. getImageUrl reads the same imageUri field as
 * getImageUri, so ProfileResponse can reuse this class, as MatchesModal does.
 */
public class UserListModal
{
    private String handsetId;
    private String name;
    private String age;
    private String distance;
    private String employment;
    private String education;
    private String userBio;
    private String interest;
    private String imageUri;
    private String imageUri1;
    private String imageUri2;
    private String imageUri3;

    public String getHandsetId() {
        return handsetId;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getDistance() {
        return distance;
    }

    public String getEmployment() {
        return employment;
    }

    public String getEducation() {
        return education;
    }

    public String getUserBio() {
        return userBio;
    }

    public String getInterest() {
        return interest;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getImageUrl() {
        return imageUri;
    }

    public String getImageUri1() {
        return imageUri1;
    }

    public String getImageUri2() {
        return imageUri2;
    }

    public String getImageUri3() {
        return imageUri3;
    }
}
