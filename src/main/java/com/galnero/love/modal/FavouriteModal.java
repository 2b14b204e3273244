/*
 * Carries one profile record as plain Strings: an id, age, name, a main image and three numbered
 * images, receiveAt and type values, a distance and several descriptive text fields. Each getter
 * returns whatever its setter last stored, or null if none ran. No value is parsed, trimmed or
 * checked, so age and distance stay text. MatchesModal in the same package has the same twelve
 * package-visible fields and three private image fields, but its main image is reached through
 * different accessor names.
 */
package com.galnero.love.modal;

/**
 * Holds one profile entry. Most fields have no access modifier, so other classes in
 * com.galnero.love.modal can read or write them directly without going through the setters. Only the
 * three extra image fields are private.
 */
public class FavouriteModal
{

    String bHandsetId;
    String age;
    String name;
    /**
     * The main image is a separate field from imageUri1 to imageUri3, so setting one of the
     * numbered images leaves it unchanged, and the reverse.
     */
    String imageUri;
    String receiveAt;
    String type;
    /**
     * Distance is kept as text, so any sorting or arithmetic needs the caller to parse it first
     * and to handle null or non-numeric values.
     */
    String distance;
    String userBio;
    String interest;
    String education;
    String employment;
    String gender;


    private String imageUri1;
    private String imageUri2;
    private String imageUri3;

    public String getAge()
    {
        return age;
    }

    public void setAge(String age)
    {
        this.age = age;
    }

    public String getbHandsetId()
    {
        return bHandsetId;
    }

    public void setbHandsetId(String bHandsetId)
    {
        this.bHandsetId = bHandsetId;
    }

    /**
     * The accessors use a lowercase i (getimageUri, setimageUri), while MatchesModal reaches its
     * field of the same name through getImageUrl, so code copying values between the two classes
     * must call different methods.
     */
    public String getimageUri()
    {
        return imageUri;
    }

    public void setimageUri(String imageUri)
    {
        this.imageUri = imageUri;
    }


    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getReceiveAt()
    {
        return receiveAt;
    }

    public void setReceiveAt(String receiveAt)
    {
        this.receiveAt = receiveAt;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setUserBio(String userBio){
        this.userBio = userBio;
    }

    public String getUserBio() {
        return userBio;
    }

    public void setEducation(String education){
        this.education = education;
    }

    public String getEducation() {
        return education;
    }

    public void setInterest(String interest){
        this.interest = interest;
    }

    public String getInterest() {
        return interest;
    }

    public void setEmployment(String employment){
        this.employment = employment;
    }

    public String getEmployment() {
        return employment;
    }

    public void setGender(String gender){
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }


    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getImageUri1() {
        return imageUri1;
    }

    /**
     * Each numbered image setter writes only its own slot, and an unset slot reads back as null,
     * so code that shows up to three extra images must skip nulls.
     */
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


}
