package com.galnero.love;

import android.content.ContentValues;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import com.galnero.love.fragments.FormBioFragmentMail;
import com.galnero.love.fragments.FormInterestsFragmentMail;
import com.galnero.love.fragments.FormMailFragment;
import com.galnero.love.fragments.FormOccupationFragmentMail;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Profile set-up after the sign-up with email: pages for email, name and picture, then gender,
 * birth date and bio, occupation and interests. It registers like GetUserDetails, also sending the
 * email, the gender and the picture, and on success also marks the user logged in.
 */
public class GetUserDetailsMail extends GetUserDetails {
    FormMailFragment mailFragment;
    FormBioFragmentMail bioFragmentMail;
    FormOccupationFragmentMail occupationFragmentMail;
    FormInterestsFragmentMail interestsFragmentMail;

    @Override
    protected List<Fragment> createPages() {
        mailFragment = FormMailFragment.newInstance();
        bioFragmentMail = FormBioFragmentMail.newInstance();
        occupationFragmentMail = FormOccupationFragmentMail.newInstance();
        interestsFragmentMail = FormInterestsFragmentMail.newInstance();
        return Arrays.<Fragment>asList(mailFragment, bioFragmentMail, occupationFragmentMail, interestsFragmentMail);
    }

    @Override
    public void sendBio() {
        List<String> mailAndImagePath = mailFragment.sendMailandImagePath();
        if (mailAndImagePath == null) {
            mailFragment.showSnackBar();
            pager.setCurrentItem(0);
            return;
        }
        List<String> bioAgeAndGender = bioFragmentMail.sendBioAndAge();
        if (bioAgeAndGender == null) {
            bioFragmentMail.showSnackBar();
            pager.setCurrentItem(1);
            return;
        }
        List<String> occupationAndEducation = occupationFragmentMail.sendOccupationAndEducation();
        if (occupationAndEducation == null) {
            occupationFragmentMail.showSnackBar();
            pager.setCurrentItem(2);
            return;
        }
        String interests = interestsFragmentMail.sendInterests();
        if (interests == null) {
            interestsFragmentMail.showSnackBar();
            return;
        }
        String image;
        try {
            image = Base64.encodeToString(readFile(new File(mailAndImagePath.get(1))), Base64.NO_WRAP);
        } catch (IOException e) {
            mailFragment.showSnackBar("Please select your profile picture.");
            pager.setCurrentItem(0);
            return;
        }
        values = new ContentValues();
        values.put("handsetId", prefManager.getKeyHandsetid());
        values.put("name", prefManager.getName());
        values.put("email", mailAndImagePath.get(0));
        values.put("gender", bioAgeAndGender.get(2));
        values.put("userBio", bioAgeAndGender.get(0));
        values.put("age", bioAgeAndGender.get(1));
        values.put("qualification", occupationAndEducation.get(0));
        values.put("employment", occupationAndEducation.get(1));
        values.put("interest", interests);
        values.put("image", image);
        register();
    }

    @Override
    protected void onRegistered() {
        prefManager.setEmail(values.getAsString("email"));
        prefManager.setGender(values.getAsString("gender"));
        prefManager.setImageUri(mResp.getImageUri());
        prefManager.setLoggedIn();
        super.onRegistered();
    }

    private static byte[] readFile(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    throw new IOException("Short read of " + file);
                }
                read += n;
            }
        } finally {
            in.close();
        }
        return bytes;
    }
}
