/*
 * Collects an email address, a profile name and one profile picture, and lets the host
 * GetUserDetailsMail activity move to its next tab only once all three are present and the address
 * is well formed. Tapping the picture or the add button opens the Pix picker. onActivityResult
 * shows the chosen image and records its file path in realImagePath1, which the next button checks
 * and sendMailandImagePath later returns alongside the trimmed email. Validation messages are
 * snackbars anchored inside the inflated layout, so they rely on onCreateView having run.
 */
package com.galnero.love.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galnero.love.GetUserDetailsMail;
import com.galnero.love.PrefManager;
import com.galnero.love.R;
import com.galnero.love.utils.CircleImageView;
import com.galnero.love.utils.RealPathUtil;
import com.fxn.pix.Pix;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FormMailFragment extends Fragment {
    /**
     * Inflated root, kept so the snackbar helpers can find their anchor view after onCreateView
     * has returned.
     */
    private View view;
    EditText mail, name;
    PrefManager prefManager;
    Uri selectedImageURI1;
    Uri selectedImageURI2;
    Uri selectedImageURI3;
    private String imagePath1 = "";
    CircleImageView pic1;
    /**
     * Absolute path of the chosen picture; null until a pick succeeds, and read by both the
     * next-button check and sendMailandImagePath.
     */
    private String realImagePath1;
    /**
     * SELECT_FILE is the request code that galleryIntent sends and that the gallery branch of
     * onActivityResult matches.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Request code for the Pix picker; it must match the PIX_IMAGE_PICKER1 branch of
     * onActivityResult, or the picked image is ignored.
     */
    private static final int PIX_IMAGE_PICKER1 = 777;
    GetUserDetailsMail activity;


    public static FormMailFragment newInstance() {
        return new FormMailFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.form_mail_fragment_mail, null);
        prefManager = new PrefManager(getActivity());
        // The cast ties this fragment to GetUserDetailsMail; any other host activity throws
        // ClassCastException here.
        activity = (GetUserDetailsMail) getActivity();
        mail = (EditText) view.findViewById(R.id.mail);
        name = (EditText) view.findViewById(R.id.name);
        pic1 = (CircleImageView) view.findViewById(R.id.pic1);
        // The picture and the add button start the same picker with the same request code, so
        // either pick goes through one result branch.
        pic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pix.start(FormMailFragment.this, PIX_IMAGE_PICKER1);
            }
        });
        Button nextBtn = (Button) view.findViewById(R.id.nextBtn);
        Button addBtn = (Button) view.findViewById(R.id.addBtn);

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pix.start(FormMailFragment.this, PIX_IMAGE_PICKER1);

            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in the order mail, name, picture, email format, and only the first
                // failing one is reported; for example, an empty name with no picture shows only
                // the name message.
                hideKeyboard(getActivity());
                if (mail != null && mail.getText().length() != 0) {
                    if (name != null && name.getText().length() != 0) {
                        if (realImagePath1 != null && realImagePath1.length() != 0) {
                            // The address is trimmed before matching, so leading or trailing
                            // spaces do not fail validation.
                            if (isEmailValid(mail.getText().toString().trim())) {
                                // Only the name is saved to preferences here; the email and
                                // picture path are returned by sendMailandImagePath.
                                String profileName = name.getText().toString().trim();
                                prefManager.setName(profileName);
                                activity.changeTab();
                            } else {
                                Snackbar.make(FormMailFragment.this.view.findViewById(R.id.formBioFragment), "Please enter valid email address.", Snackbar.LENGTH_LONG).show();
                            }
                        } else {
                            showSnackBar("Please select your profile picture.");
                        }
                    } else {
                        showSnackBar("Please enter your profile name.");
                    }
                } else {
                    showSnackBar("Please enter valid email address.");
                }


            }
        });

        return view;
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select images"), SELECT_FILE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks fall through, leaving the previous picture and path in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                // For a gallery pick the image is set twice: first as a bitmap decoded through the
                // content resolver, then by Picasso loading the same URI.
                onSelectFromGalleryResult(data);
                String path = data.getData().getPath();
                selectedImageURI1 = data.getData();
                imagePath1 = path;
                Picasso.with(getActivity()).load(selectedImageURI1).into(pic1);

                // The file path is resolved by API level: Marshmallow and Nougat use getPath,
                // levels below 11 and 11 to 18 each have their own helper, and levels above 19 use
                // the API 19 helper; on API 19 itself no branch runs, so realImagePath1 keeps its
                // earlier value.
                if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.M) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.N)) {
                    realImagePath1 = RealPathUtil.getPath(getActivity(), data.getData());
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        realImagePath1 = RealPathUtil.getRealPathFromURI_BelowAPI11(getActivity(),
                                data.getData());
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        realImagePath1 = RealPathUtil.getRealPathFromURI_API11to18(getActivity(),
                                data.getData());
                    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT != Build.VERSION_CODES.M) {
                        realImagePath1 = RealPathUtil.getRealPathFromURI_API19(getActivity(),
                                data.getData());
                    }
                }

            }

            if (requestCode == PIX_IMAGE_PICKER1) {
                // Only the first returned path is used; that file is decoded for display, and its
                // absolute path becomes realImagePath1.
                ArrayList<String> modelList = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                File imgFile = new File(modelList.get(0));
                BitmapDrawable d = new BitmapDrawable(getResources(), imgFile.getAbsolutePath());
                Bitmap bitmap = d.getBitmap();
                pic1.setImageBitmap(bitmap);
                realImagePath1 = imgFile.getAbsolutePath();
            }
        }
    }

    private void onSelectFromGalleryResult(Intent data) {

        // If data is null or decoding throws, bm stays null and the picture view is cleared.
        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        pic1.setImageBitmap(bm);
    }

    /**
     * ctx must be an Activity because the focused view is read from it; with no focused view there
     * is no window token, so the method returns early.
     */
    public static void hideKeyboard(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Check if no view has focus:
        View v = ((Activity) ctx).getCurrentFocus();
        if (v == null)
            return;

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public List<String> sendMailandImagePath() {

        // Only the mail field is checked here; the result is the list [email, picture path] in
        // that order, or null when the mail field is empty.
        if (mail.getText().length() != 0) {
            List<String> list = Arrays.asList(mail.getText().toString().trim(), realImagePath1.trim());
            return list;
        }
        return null;
    }

    /**
     * Generic prompt naming all three inputs; the next button uses the one-argument form instead.
     */
    public void showSnackBar() {
        Snackbar.make(view.findViewById(R.id.formBioFragment), "Please enter your Mail, Name and select a profile pic", Snackbar.LENGTH_LONG).show();
    }

    public void showSnackBar(String mssg) {
        Snackbar.make(view.findViewById(R.id.formBioFragment), mssg, Snackbar.LENGTH_LONG).show();
    }

    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
