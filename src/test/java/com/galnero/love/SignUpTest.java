/*
 * Walks the sign-up screens as a user would: from SplashActivity through LoginActivity or the mail
 * sign-up to the GetUserDetails or GetUserDetailsMail pager, and from MainActivity's edit-profile
 * menu to SetUserBioActivity. Afterwards it checks PrefManager and the backend profile. Each step
 * goes through a helper that acts on a view or dialog and then idles the main looper, so messages,
 * page changes and started activities are there for the next assertion. Started activities are
 * taken in order by open and waitForStart, which consume the queued start, so an unconsumed start
 * would fail the next class check.
 */
package com.galnero.love;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.fxn.pix.Pix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.Base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends BackendTest {
    /**
     * A small PNG image, written to the pictures folder for the picker and later compared byte for
     * byte with what the uploaded image address serves.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    @Test
    public void loginFillsEveryPageAndLandsOnMain() throws Exception {
        Activity login = fromSplash();
        assertTrue(TestSupport.showsText(login, "Find people near you"));
        View form = login.findViewById(R.id.loginParent);
        // Pressing login with the form empty must show the name message and start nothing.
        press(form, R.id.loginBtn);
        expect(login, "Please enter your name.");
        assertNull(shadowOf(login).getNextStartedActivity());
        type(form, R.id.loginName, "Tom");
        type(form, R.id.loginMobile, "0712345678");
        press(form, R.id.loginMale);
        press(form, R.id.loginBtn);
        PrefManager pref = new PrefManager(login);
        assertTrue(pref.isLoggedIn());
        assertEquals("male", pref.getGender());
        assertEquals("", pref.getEmail());
        String id = pref.getKeyHandsetid();
        // The generated handset id is kept so that the backend profile can be looked up at the
        // end.
        assertTrue(id.length() > 20);

        GetUserDetails details = open(login, GetUserDetails.class);
        View bio = details.bioFragment.getView();
        pickDate(bio);
        type(bio, R.id.bio, "Hi there");
        press(bio, R.id.nextBtn);
        View education = details.educationFragment.getView();
        // The education page offers six choices but needs none, so its next button moves on at
        // once.
        assertEquals(6, ((Spinner) education.findViewById(R.id.education)).getCount());
        press(education, R.id.nextBtn2);
        View occupation = details.occupationFragment.getView();
        // These are positions in the searchable lists: education 3 and occupation 2 end up as
        // Graduate and Employed, as checked below.
        pick(occupation, R.id.education, 3);
        pick(occupation, R.id.occupation, 2);
        press(occupation, R.id.nextBtn1);
        assertEquals(3, details.pager.getCurrentItem());
        tick(details.interestsFragment.getView(), 3);
        press(details.interestsFragment.getView(), R.id.done_btn);

        waitForStart(details, MainActivity.class);
        assertEquals("Hi there", pref.getBio());
        // pickDate sets month 2, and DatePicker counts months from zero, so March is stored as 3
        // and the day has no leading zero: 2000-3-5.
        assertEquals("2000-3-5", pref.getAge());
        assertEquals("Graduate", pref.getEducation());
        assertEquals("Employed", pref.getOccupation());
        assertEquals("Music,Travel", pref.getInterest());
        assertTrue(pref.isUserProfileDone());
        registered(id, "name", "Tom", "userBio", "Hi there", "education", "Graduate", "interest", "Music,Travel");
    }

    @Test
    public void mailSignUpSendsPictureAndLandsOnMain() throws Exception {
        Activity login = fromSplash();
        login.findViewById(R.id.mailSignUpBtn).performClick();
        String id = new PrefManager(login).getKeyHandsetid();
        assertTrue(id.length() > 20);

        GetUserDetailsMail details = open(login, GetUserDetailsMail.class);
        View mail = details.mailFragment.getView();
        choosePicture(details, mail);
        type(mail, R.id.mail, "ann@example.com");
        type(mail, R.id.name, "Ann");
        press(mail, R.id.nextBtn);
        View bio = details.bioFragmentMail.getView();
        press(bio, R.id.genderFemale);
        pickDate(bio);
        type(bio, R.id.bio, "Hello");
        press(bio, R.id.nextBtn);
        View occupation = details.occupationFragmentMail.getView();
        // Here education 4 and occupation 1 give Masters and Student in the registered profile.
        pick(occupation, R.id.education, 4);
        pick(occupation, R.id.occupation, 1);
        press(occupation, R.id.nextBtn1);
        tick(details.interestsFragmentMail.getView(), 1);
        press(details.interestsFragmentMail.getView(), R.id.done_btn);

        waitForStart(details, MainActivity.class);
        PrefManager pref = new PrefManager(login);
        assertTrue(pref.isLoggedIn() && pref.isUserProfileDone());
        assertEquals("ann@example.com", pref.getEmail());
        assertEquals("female", pref.getGender());
        registered(id, "name", "Ann", "imageUri", pref.getImageUri(), "education", "Masters", "employment", "Student");
        // The stored image address is fetched and must return exactly the PNG bytes the picker
        // chose.
        try (InputStream in = new URL(pref.getImageUri()).openStream()) {
            assertArrayEquals(PNG, in.readAllBytes());
        }
    }

    @Test
    public void detailPagesRefuseWhatIsMissingAndShowARefusedRegister() throws Exception {
        // The final register goes out with an empty handset id. The page checks still run, and the
        // register is expected to be refused.
        new PrefManager(RuntimeEnvironment.getApplication()).setKeyHandsetid("");
        GetUserDetails details = Robolectric.buildActivity(GetUserDetails.class).setup().get();
        View bio = details.bioFragment.getView();
        press(bio, R.id.nextBtn);
        expect(details, "Please enter your name.");
        type(bio, R.id.name, "Joe");
        press(bio, R.id.nextBtn);
        expect(details, "Please enter your age.");
        pickDate(bio);
        press(bio, R.id.nextBtn);
        expect(details, "Please write something about you.");
        // A refused next keeps the pager on the bio page, index 0.
        assertEquals(0, details.pager.getCurrentItem());
        type(bio, R.id.bio, "Me");
        press(bio, R.id.nextBtn);
        press(details.educationFragment.getView(), R.id.nextBtn2);

        View occupation = details.occupationFragment.getView();
        press(occupation, R.id.nextBtn1);
        expect(details, "Please select your occupation & education both");
        assertEquals(2, details.pager.getCurrentItem());
        pick(occupation, R.id.education, 1);
        pick(occupation, R.id.occupation, 1);
        press(occupation, R.id.nextBtn1);

        View interests = details.interestsFragment.getView();
        // tick toggles items, so the second tick of item 0 below undoes this one.
        tick(interests, 0, 5);
        press(interests, R.id.done_btn);
        expect(details, "Please select atleast two interest");
        tick(interests, 0);
        press(interests, R.id.done_btn);
        TestSupport.waitFor("the refusal", () -> TestSupport.showsText(details, "Something went wrong"));
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void mailPagesRefuseMissingPictureInvalidEmailAndNoGender() throws Exception {
        GetUserDetailsMail details = Robolectric.buildActivity(GetUserDetailsMail.class).setup().get();
        View mail = details.mailFragment.getView();
        // The email has no at sign, but the picture is checked first, so the picture message comes
        // before the email message.
        type(mail, R.id.mail, "ann.example.com");
        type(mail, R.id.name, "Ann");
        press(mail, R.id.nextBtn);
        expect(details, "Please select your profile picture.");
        choosePicture(details, mail);
        press(mail, R.id.nextBtn);
        expect(details, "Please enter valid email address.");
        assertEquals(0, details.pager.getCurrentItem());
        type(mail, R.id.mail, "ann@example.com");
        press(mail, R.id.nextBtn);
        // Pressing next on the bio page with no gender chosen keeps the pager on index 1.
        press(details.bioFragmentMail.getView(), R.id.nextBtn);
        expect(details, "Please select your gender.");
        assertEquals(1, details.pager.getCurrentItem());
    }

    @Test
    public void editProfileFromMainRegistersAndReturnsToMain() throws Exception {
        TestSupport.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PrefManager pref = TestSupport.signedUp("bio-user", "Eve", "female");
        pref.setEmail(""); // as the login keeps it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_edit_profile);
        SetUserBioActivity edit = open(main, SetUserBioActivity.class);
        View form = edit.findViewById(R.id.parentView);
        View loader = edit.findViewById(R.id.rotateloading); // shown from the moment a post starts
        type(form, R.id.bio, "New bio");
        type(form, R.id.occupation, "Nurse");
        form.findViewById(R.id.save_bio).performClick(); // education still on its hint
        // A refused save never shows the loader, so no post was started.
        assertEquals(View.GONE, loader.getVisibility());
        expect(edit, "Please fill required fields");
        ((Spinner) edit.findViewById(R.id.education)).setSelection(3);
        // With education now set, an empty occupation alone must still be refused without posting.
        type(form, R.id.occupation, "");
        form.findViewById(R.id.save_bio).performClick();
        assertEquals(View.GONE, loader.getVisibility());
        type(form, R.id.occupation, "Nurse");
        press(form, R.id.save_bio);

        waitForStart(edit, MainActivity.class);
        assertEquals("New bio", pref.getBio());
        assertEquals("Masters", pref.getEducation());
        assertEquals(3, pref.getEduIndex());
        // Period counts whole years, so the expected age is one less until this year's birthday
        // has passed.
        String age = String.valueOf(Period.between(LocalDate.of(1990, 7, 15), LocalDate.now()).getYears());
        registered("bio-user", "userBio", "New bio", "employment", "Nurse", "education", "Masters", "age", age);
    }

    /** Asserts that the backend's profile of this user holds these fields. */
    private static void registered(String id, String... fields) throws Exception {
        // The same id is sent as both handsetId and bhandsetId, so the user's own profile is read.
        String profile = TestSupport.post("profile", "handsetId", id, "bhandsetId", id);
        // fields holds key, value pairs, and an odd count throws when fields[i + 1] is read.
        for (int i = 0; i < fields.length; i += 2) {
            // The whole profile is the failure message. A match needs the exact quoted form, so a
            // value stored unquoted would not match.
            assertTrue(profile, profile.contains("\"" + fields[i] + "\":\"" + fields[i + 1] + "\""));
        }
    }

    private static Activity fromSplash() {
        TestSupport.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second of main-looper time lets the splash screen's delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Activity login = open(splash, LoginActivity.class);
        // The handset id needs the phone state: the login screen asks for it, and the user allows it.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        // The permission request is queued as a started activity. Taking it here leaves only the
        // login screen's own starts for open.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(login).getNextStartedActivity().getAction());
        TestSupport.grant(Manifest.permission.READ_PHONE_STATE);
        return login;
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // This takes the oldest queued start, so starts must be consumed in the order they happen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building from the started intent hands its extras to the next activity.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void waitForStart(Activity from, Class<?> type) throws Exception {
        // peek leaves the start queued while polling, and getNextStartedActivity below then
        // consumes it.
        TestSupport.waitFor(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static void expect(Activity activity, String message) {
        // Idling first lets posted work put the message on screen before it is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(message, TestSupport.showsText(activity, message));
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Clicks the view with this id in page (0: page itself) and lets posted work run. */
    private static void press(View page, int id) {
        (id == 0 ? page : page.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets 5 March 2000 in the date picker the page's date field opens. */
    private static void pickDate(View page) {
        press(page, R.id.age);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate only sets the picker; the value reaches the page when the positive button is
        // pressed.
        dialog.updateDate(2000, 2, 5);
        press(dialog.getButton(DialogInterface.BUTTON_POSITIVE), 0);
    }

    /** Taps the searchable spinner and the entry at position in its list. */
    private static void pick(View page, int spinner, int position) {
        press(page, spinner);
        // The searchable spinner shows its list in an AlertDialog's custom view, and the list is
        // the second child of that view's first child.
        ViewGroup custom = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom);
        ((ListView) ((ViewGroup) custom.getChildAt(0)).getChildAt(1)).performItemClick(null, position, position);
    }

    /** Opens the interests dialog, toggles the items and presses OK. */
    private static void tick(View page, int... items) {
        press(page, R.id.interests);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int item : items) {
            dialog.getListView().performItemClick(null, item, item);
        }
        press(dialog.getButton(DialogInterface.BUTTON_POSITIVE), 0);
    }

    private static void choosePicture(Activity host, View mail) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The PNG is written here so that the picker has a picture to show at position 0.
        pictures.mkdirs();
        Files.write(new File(pictures, "me.png").toPath(), PNG);
        press(mail, R.id.addBtn);
        // The add button starts the picker for a result, and its intent is kept both to build Pix
        // and to match the result.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        // This drops the same start from the plain started queue, so later open and waitForStart
        // calls see only what comes after it.
        shadowOf(host).getNextStartedActivity();
        Pix pix = Robolectric.buildActivity(Pix.class, started).setup().get();
        ((ListView) ((ViewGroup) pix.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        // The picker's result intent is delivered to the host with RESULT_OK, as if Pix had
        // returned.
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, shadowOf(pix).getResultIntent());
    }
}
