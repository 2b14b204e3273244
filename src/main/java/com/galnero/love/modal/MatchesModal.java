/*
 * Holds one profile record as plain Strings, in the same shape as FavouriteModal: twelve fields
 * open to the rest of the package plus three private numbered image fields. Values move only
 * through direct field access or the getter and setter pairs. Nothing is computed, checked or
 * copied, and fields that were never set stay null.
 */
package com.galnero.love.modal;

public class MatchesModal
{

    /**
     * These fields have no access modifier, so any class in the package can write them directly
     * and skip the setters; a setter is therefore not the only path by which a value can change.
     */
    String bHandsetId;
    String age;
    String name;
    String imageUri;
    String receiveAt;
    String type;


    /**
     * Distance is held as a String, so a numeric comparison needs the caller to parse it and to
     * handle null or non-numeric text.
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
     * getImageUrl and setImageUrl read and write the imageUri field despite the different
     * spelling, so a search for imageUri accessors will not find them.
     */
    public String getImageUrl()
    {
        return imageUri;
    }

    public void setImageUrl(String imageUri)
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
