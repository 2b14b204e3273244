package com.galnero.love.modal;

/**
 * Answer of the register call; imageUri is the address the server serves the user's picture at.
 */
public class RegisterResponse
{
    private String status;
    private String imageUri;

    public String getStatus() {
        return status;
    }

    public String getImageUri() {
        return imageUri;
    }
}
