/*
 * Holds eight String values, each behind its own getter and setter pair, with no logic, checks or
 * conversion between them. Nothing is set at construction, so every getter returns null until its
 * matching setter has run, and the calls may come in any order.
 */
package com.galnero.love.modal;

public class BasicModal
{
    private String flyingKiss;
    private String  boost;
    private String  isMpesa;
    private String  status;
    private String  message;
    private String isSubscribed;
    private String favourite;
    private String chat;

    /**
     * The message field is reached only through getmessage and setmessage, spelled with a
     * lowercase m after get and set, so callers must use these exact names.
     */
    public String getmessage() {
        return message;
    }

    public void setmessage(String message) {
        this.message = message;
    }


    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getStatus()
    {
        return status;
    }

    public String getIsMpesa() {
        return isMpesa;
    }

    public void setIsMpesa(String isMpesa) {
        this.isMpesa = isMpesa;
    }

    public String getBoost() {
        return boost;
    }

    public void setBoost(String boost) {
        this.boost = boost;
    }

    public void setFlyingKiss(String flyingKiss){
        this.flyingKiss = flyingKiss;
    }

    public String getFlyingKiss() {
        return flyingKiss;
    }

    public String getFavourite()
    {
        return favourite;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public void setIsSubscribed(String isSubscribed) {this.isSubscribed = isSubscribed;}


    public String getIsSubscribed()
    {
        return isSubscribed;
    }

}
