package com.galnero.love.modal;

import java.util.ArrayList;

/**
 * Answer of the getfkiss call: data holds matches and those who added the user as favourite,
 * data1 the user's own favourites.
 */
public class MatchesAndFavouriteResponse
{
    private String status;
    private String message;
    private ArrayList<MatchesModal> data;
    private ArrayList<FavouriteModal> data1;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<MatchesModal> getData() {
        return data;
    }

    public ArrayList<FavouriteModal> getData1() {
        return data1;
    }
}
