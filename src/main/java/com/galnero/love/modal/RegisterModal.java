/*
 * Collects ten private String values, among them a name, a handset id, several text fields and
 * four image references, each behind a getter and setter that store and return the value
 * unchanged. Unlike FavouriteModal and MatchesModal, no field here can be reached except through
 * its accessors.
 */
package com.galnero.love.modal;

public class RegisterModal
{

    private String name;
    /**
     * The main image and imageUri1 to imageUri3 are independent fields; filling one never fills
     * another, and any left unset read back as null.
     */
    private String imageUri;
    private String education;
    private String employment;
    private String interest;
    private String userBio;
    /**
     * Named handsetId here, whereas FavouriteModal and MatchesModal name their id field
     * bHandsetId, so copying between these classes needs the names matched by hand.
     */
    private String handsetId;
    private String imageUri1;
    private String imageUri2;
    private String imageUri3;

    /**
     * The name accessors are getname and setname, lowercase after get and set, so callers must use
     * that exact spelling.
     */
    public String getname()
    {
        return name;
    }

    public void setname(String name)
    {
        this.name = name;
    }

    public void setImageUri(String imageUri)
    {
        this.imageUri = imageUri;
    }

    public String getImageUri()
    {
        return imageUri;
    }


    public void setEducation(String education) {
        this.education = education;
    }

    public String getEducation() {
        return education;
    }

    public void setEmployment(String employment) {
        this.employment = employment;
    }

    public String getEmployment() {
        return employment;
    }


    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getUserBio() {
        return userBio;
    }

    public void setUserBio(String userBio) {
        this.userBio = userBio;
    }

    public String getInterest() {
        return interest;
    }

    public String getImageUri1() {
        return imageUri1;
    }

    public void setImageUri1(String imageUri_1) {
        this.imageUri1 = imageUri_1;
    }

    public String getImageUri2() {
        return imageUri2;
    }

    public void setImageUri2(String imageUri_2) {
        this.imageUri2 = imageUri_2;
    }

    public String getImageUri3() {
        return imageUri3;
    }

    public void setImageUri3(String imageUri_3) {
        this.imageUri3 = imageUri_3;
    }


    public void setHandsetId(String handsetId) {
        this.handsetId = handsetId;
    }

    public String getHandsetId() {
        return handsetId;
    }

}
