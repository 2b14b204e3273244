package com.galnero.love.modal;

import java.util.ArrayList;

/**
 * Answer of the profile and shakeit calls: the user asked for is data[0].
 */
public class ProfileResponse
{
    private String status;
    private ArrayList<UserListModal> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<UserListModal> getData() {
        return data;
    }
}
