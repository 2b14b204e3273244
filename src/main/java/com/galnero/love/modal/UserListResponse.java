/*
 * Holds a list of UserListModal entries together with status, message and account values and a
 * price table for four item groups, all apart from the list as plain Strings. Every accessor
 * stores or returns its field unchanged. No number is parsed, no discount is applied to a price
 * and no field depends on another, so any price arithmetic is left to callers. Fields start null,
 * so a caller that reads data before setData runs gets null rather than an empty list.
 */
package com.galnero.love.modal;

import java.util.ArrayList;

public class UserListResponse
{

    /**
     * setData stores the given list reference and getData returns that same reference, so changes
     * made through either side show up both in this object and in the caller's list.
     */
    private ArrayList<UserListModal> data;
    private String boost;
    private String flyingKiss;
    private String profileStatus;
    /**
     * status and msg are separate fields with no link in code; one being set says nothing about
     * whether the other was.
     */
    private String status;
    private String pin;
    private String msg;
    private String chat;
    private String favourite;
    /**
     * Boost, chat and favourite each use the same five fields: prices suffixed 1, 5 and 10, and
     * discounts suffixed only 5 and 10, so no discount field pairs with the price suffixed 1.
     */
    private String boostPrice1;
    private String boostDiscount5;
    private String boostPrice5;
    private String boostDiscount10;
    private String boostPrice10;

    private String chatPrice1;
    private String chatDiscount5;
    private String chatPrice5;
    private String chatDiscount10;
    private String chatPrice10;

    private String favPrice1;
    private String favDiscount5;
    private String favPrice5;
    private String favDiscount10;
    private String favPrice10;
    private String isSubscribed;

    /**
     * The plus group differs from the other three, with prices suffixed 1, 3 and 6 and discounts
     * suffixed 3 and 6, so code written around the 1, 5 and 10 pattern cannot be reused for it.
     */
    private String plusDiscount3;
    private String plusDiscount6;

    private String plusPrice1;
    private String plusPrice3;
    private String plusPrice6;

    private String country;



    /**
     * Kept as a String, so callers must compare it as text, and null means it was never set.
     */
    public void setIsSubscribed(String isSubscribed) {this.isSubscribed = isSubscribed; }

    public String getIsSubscribed() {return isSubscribed; }


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }


    /**
     * Returns null until setData has run, so callers iterating the result must check for null
     * first.
     */
    public ArrayList<UserListModal> getData() {
        return data;
    }
    public void setData(ArrayList<UserListModal> data) {
        this.data = data;
    }

    public String getBoost() {
        return boost;
    }

    public void setBoost(String boost) {
        this.boost = boost;
    }

    public String getFlyingKiss() {
        return flyingKiss;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setFlyingKiss(String flyingKiss){
        this.flyingKiss = flyingKiss;
    }


    public String getProfileStatus() {
        return profileStatus;
    }

    public void setProfileStatus(String profileStatus) {
        this.profileStatus = profileStatus;
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public String getFavourite() {
        return favourite;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    public void setBoostPrice1(String boostPrice1){
        this.boostPrice1 = boostPrice1;
    }
    public String getBoostPrice1(){
        return boostPrice1;
    }

    public void setBoostPrice5(String boostPrice5){
        this.boostPrice5 = boostPrice5;
    }
    public String getBoostPrice5(){
        return boostPrice5;
    }

    /**
     * The discount values are returned exactly as stored; turning one into a reduced price, and
     * handling null or non-numeric text, is up to the caller.
     */
    public String getBoostDiscount5(){
        return boostDiscount5;
    }

    public String getBoostDiscount10(){
        return boostDiscount10;
    }


    public void setBoostPrice10(String boostPrice10){
        this.boostPrice10 = boostPrice10;
    }
    public String getBoostPrice10(){
        return boostPrice10;
    }

    public void setBoostDiscount10(String boostDiscount10){
        this.boostDiscount10 = boostDiscount10;
    }

    public void setBoostDiscount5(String boostDiscount5){
        this.boostDiscount5 = boostDiscount5;
    }



    public void setChatPrice1(String chatPrice1){
        this.chatPrice1 = chatPrice1;
    }
    public String getChatPrice1(){
        return chatPrice1;
    }

    public void setChatPrice5(String chatPrice5){
        this.chatPrice5 = chatPrice5;
    }
    public String getChatPrice5(){
        return chatPrice5;
    }

    public void setChatDiscount5(String chatDiscount5){
        this.chatDiscount5 = chatDiscount5;
    }
    public String getChatDiscount5(){
        return chatDiscount5;
    }

    public void setChatDiscount10(String chatDiscount10){
        this.chatDiscount10 = chatDiscount10;
    }
    public String getChatDiscount10(){
        return chatDiscount10;
    }

    public void setChatPrice10(String chatPrice10){
        this.chatPrice10 = chatPrice10;
    }
    public String getChatPrice10(){
        return chatPrice10;
    }

    public void setFavPrice1(String favPrice1){
        this.favPrice1 = favPrice1;
    }
    public String getFavPrice1(){
        return favPrice1;
    }

    public void setFavPrice5(String favPrice5){
        this.favPrice5 = favPrice5;
    }
    public String getFavPrice5(){
        return favPrice5;
    }

    public void setFavDiscount5(String favDiscount5){
        this.favDiscount5 = favDiscount5;
    }
    public String getFavDiscount5(){
        return favDiscount5;
    }

    public void setFavPrice10(String favPrice10){
        this.favPrice10 = favPrice10;
    }
    public String getFavPrice10(){
        return favPrice10;
    }

    public void setFavDiscount10(String favDiscount10){
        this.favDiscount10 = favDiscount10;
    }
    public String getFavDiscount10(){
        return favDiscount10;
    }

    public void setPlusPrice1(String plusPrice1){
        this.plusPrice1 = plusPrice1;
    }
    public String getPlusPrice1(){
        return plusPrice1;
    }

    public void setPlusPrice3(String plusPrice3){
        this.plusPrice3 = plusPrice3;
    }
    public String getPlusPrice3(){
        return plusPrice3;
    }

    public void setPlusDiscount3(String plusDiscount3){
        this.plusDiscount3 = plusDiscount3;
    }
    public String getPlusDiscount3(){
        return plusDiscount3;
    }

    public void setPlusPrice6(String plusPrice6){
        this.plusPrice6 = plusPrice6;
    }
    public String getPlusPrice6(){
        return plusPrice6;
    }

    public void setPlusDiscount6(String plusDiscount6){
        this.plusDiscount6 = plusDiscount6;
    }
    public String getPlusDiscount6(){
        return plusDiscount6;
    }

    /**
     * The country value is stored as given, with no change to its case or format.
     */
    public void setCountry (String country){
        this.country = country;
    }

    public String getCountry(){
        return country;
    }

}
