package com.fxn.pix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the image-picker library's picker activity. It lists, in a ListView built in code,
 * the image files (.jpg, .jpeg, .png, .webp, any case, sorted by name) found directly in the
 * device's public Pictures folder. Tapping one finishes with RESULT_OK and an ArrayList&lt;String&gt;
 * under {@link #IMAGE_RESULTS} holding that file's absolute path. With no images it shows a line
 * saying so; Back finishes with RESULT_CANCELED as usual.
 * <p>
 * It does not use the camera, show thumbnails, pick several images, look into sub-folders or other
 * folders, or ask for the storage permission (the app asks for it at start-up).
 */
public class Pix extends AppCompatActivity {

    public static final String IMAGE_RESULTS = "image_results";

    /** Starts the picker for a result that is delivered to the given fragment. */
    public static void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), Pix.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<File> images = findImages(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));

        if (images.isEmpty()) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    getResources().getDisplayMetrics());
            TextView empty = new TextView(this);
            empty.setPadding(padding, padding, padding, padding);
            empty.setText("No images found in Pictures.");
            setContentView(empty);
            return;
        }

        List<String> names = new ArrayList<String>();
        for (File image : images) {
            names.add(image.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> results = new ArrayList<String>();
                results.add(images.get(position).getAbsolutePath());
                Intent data = new Intent();
                data.putStringArrayListExtra(IMAGE_RESULTS, results);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(listView);
    }

    /** The image files directly in the folder, sorted by name; empty when it cannot be read. */
    private static List<File> findImages(File folder) {
        List<File> images = new ArrayList<File>();
        File[] files = folder != null ? folder.listFiles() : null;
        if (files == null) {
            return images;
        }
        for (File file : files) {
            if (file.isFile() && isImage(file.getName())) {
                images.add(file);
            }
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareTo(b.getName());
            }
        });
        return images;
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".webp");
    }
}
