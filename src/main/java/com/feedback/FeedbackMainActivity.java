/*
 * Shows the chat list, keeps a draft and an optional picked image, and sends them from a worker
 * thread; the results come back as handler messages, and saveChat rewrites the chat file. Picking
 * an image goes through a permission check, then the gallery picker (request code 2), then
 * onActivityResult, which turns the add button off to mark the image as attached. Once the static
 * messagesViewed flag is raised, onPause saves the list one time.
 */
package com.feedback;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.camera.listener.BitmapUtils;
import app.editor.common.dialog.LoadingDialog;
import app.feedback.ChatLoadThread;
import app.feedback.ChatMessage;
import app.feedback.ChatMessageAdapter;
import app.feedback.DensityUtils;
import app.feedback.FeedbackHandler;
import app.feedback.FeedbackTouchListener;
import app.feedback.ImagePermissionListener;
import app.feedback.SafeHandler;
import app.feedback.StoragePermissionListener;
import app.tools.FileIOUtils;
import cool.s20.camera.R;

/**
 * Feedback chat: the history from CHATDATA.txt, a message with an optional image sent to the
 * feedback server named by the system property "feedback.server" (handler message 100 sent,
 * 200 failed), the unsent draft kept in the preference "content_cache".
 */
public class FeedbackMainActivity extends AppCompatActivity {

    /**
     * The folder name, under the storage path, that holds CHATDATA.txt.
     */
    public static String chatDir = "feedback";
    public static boolean messagesViewed;
    public String chatData;
    public Handler handler;
    public Dialog progressDialog;
    public RadioGroup feedbackTypeGroup;
    public ChatMessage currentMessage;
    public String sentContent;
    /**
     * Shared with the adapter, which shows this same list; saveChat writes it in its current
     * order.
     */
    public List<ChatMessage> messages = new ArrayList<>();
    public SharedPreferences.Editor editor;
    public EditText contentEdit;
    public TextView addImageText;
    public View imageLayout;
    public View addImageLayout;
    public View addImageButton;
    public ImageView imageView;
    public Uri imageUri;
    public ChatMessageAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        feedbackTypeGroup = findViewById(R.id.feedback_type_group);
        contentEdit = findViewById(R.id.feedback_content);
        addImageText = findViewById(R.id.feedback_add_image_text);
        imageLayout = findViewById(R.id.feedback_image_layout);
        imageView = findViewById(R.id.feedback_image);
        addImageLayout = findViewById(R.id.feedback_add_image_layout);
        addImageButton = findViewById(R.id.feedback_add_image);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        // Restores the unsent draft, or an empty box when none was kept.
        contentEdit.setText(preferences.getString("content_cache", ""));

        adapter = new ChatMessageAdapter(this, messages);
        ListView listView = findViewById(R.id.feedback_list);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(new FeedbackTouchListener(this));

        handler = new SafeHandler(new FeedbackHandler(this));
        new ChatLoadThread(this).start();

        addImageButton.setOnClickListener(v -> addImage());
        findViewById(R.id.feedback_send).setOnClickListener(v -> send());
    }

    // Leaving after replies were seen (a touch on the list) saves them seen for the next opening.
    @Override
    protected void onPause() {
        super.onPause();
        if (messagesViewed) {
            // Cleared first, so a later pause with nothing newly seen does not write again.
            messagesViewed = false;
            saveChat();
        }
    }

    // Asks for the photo permission first (READ_MEDIA_IMAGES from Android 13, storage before).
    public void addImage() {
        boolean mediaImages = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        if (checkSelfPermission(mediaImages ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Request code 2 is the one onActivityResult waits for.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.feedback_permission_tip)
                    .setPositiveButton(android.R.string.ok, mediaImages ? new ImagePermissionListener(this)
                            : new StoragePermissionListener(this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 with a grant calls addImage again, which now passes the check and opens the
        // picker; a denial or an empty result does nothing.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            addImage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a uri, leaves the previous state untouched.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData();
            imageView.setImageURI(imageUri);
            addImageText.setText(R.string.feedback_image_added);
            imageLayout.setVisibility(View.VISIBLE);
            addImageLayout.setVisibility(View.GONE);
            // Turning the add button off is the sign that send reads as an attached image.
            addImageButton.setClickable(false);
        }
    }

    public void send() {
        sentContent = contentEdit.getText().toString();
        // Text made only of whitespace is refused, but text that passes is sent untrimmed.
        if (sentContent.trim().isEmpty()) {
            DensityUtils.makeToast(this, getString(R.string.feedback_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // With no radio button checked the id is -1, findViewById returns null, and the type is
        // sent as an empty string.
        RadioButton type = findViewById(feedbackTypeGroup.getCheckedRadioButtonId());
        String typeText = type == null ? "" : type.getText().toString();
        // the picked image counts while the add button is off (message 100 turns it back on)
        Uri image = addImageButton.isClickable() ? null : imageUri;
        progressDialog = new LoadingDialog(this);
        progressDialog.show();
        // Networking must stay off the UI thread, so the result reaches the screen only through
        // the handler messages.
        new Thread(() -> {
            if (post(sentContent, typeText, image)) {
                handler.sendEmptyMessage(100);
                // runs after message 100 has put the sent message in the list
                handler.post(this::saveChat);
            } else {
                handler.sendEmptyMessage(200);
            }
        }).start();
    }

    // POST {"content", "type", "image" (Base64, when one is attached)} as JSON; true on HTTP 200.
    public boolean post(String content, String type, Uri image) {
        try {
            JSONObject body = new JSONObject().put("content", content).put("type", type);
            if (image != null) {
                // The whole image is read into memory before encoding, and Base64 makes it about a
                // third larger.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = getContentResolver().openInputStream(image)) {
                    byte[] buffer = new byte[8192];
                    // Copies until read reports the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
                // NO_WRAP keeps the Base64 on one line, with no newlines inside the JSON string.
                body.put("image", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            }
            // The base address comes from the system property; if it is unset, no valid URL can be
            // formed, and the exception path returns false.
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    System.getProperty("feedback.server") + "/feedback").openConnection();
            // Connecting and reading each give up after 10 s, which ends in the catch and a false
            // result.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // setDoOutput makes HttpURLConnection send the request as a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Only exactly 200 counts; any other status, other 2xx codes included, reports
            // failure.
            return connection.getResponseCode() == 200;
        } catch (Exception e) {
            // Any failure, from reading the image to the network, becomes false, and send then
            // reports it with message 200.
            return false;
        }
    }

    // Writes the list, newest first, as BitmapUtils.parseChatMessages reads it.
    public void saveChat() {
        try {
            JSONArray array = new JSONArray();
            for (ChatMessage message : messages) {
                // Each message becomes one object holding its time, content, type and seen flag.
                array.put(new JSONObject().put("time", message.time).put("content", message.content)
                        .put("type", message.type).put("unread", message.seen));
            }
            // Replaces the whole file each time; any exception is dropped, so a failed save gives
            // no sign.
            FileIOUtils.writeString(new File(BitmapUtils.getStoragePath(this, chatDir), "CHATDATA.txt").getPath(),
                    array.toString());
        } catch (Exception ignored) {
        }
    }
}
