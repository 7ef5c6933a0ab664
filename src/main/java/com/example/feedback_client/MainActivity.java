package com.example.feedback_client;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.feedback.FeedbackHelper;
import com.example.feedback.FileHelper;
import com.example.model.FeedbackItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The feedback screen (FeedbackHelper.openFeedback): a type, a text of up to 1000 characters and an
 * optional picture sent to the feedback server, above the conversation kept in CHATDATA.txt.
 */
public class MainActivity extends Activity {
    public static String productName;

    String lastContent;

    Handler handler = new MainHandler(this);

    JSONArray pendingJson;

    ProgressDialog progressDialog;

    SharedPreferences.Editor prefsEditor;

    String content;

    List<FeedbackItem> feedbackList = new ArrayList<FeedbackItem>();

    FeedbackAdapter adapter;

    RadioGroup typeGroup;

    FeedbackItem feedback;

    EditText contentEdit;

    TextView imageNameText;

    ImageView clearImage;

    ImageView previewImage;

    View pickImageLayout;

    TextView titleText;

    Button submitButton;

    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productName = getIntent().getStringExtra("product_name");
        setContentView(R.layout.layoutOptionA);
        FeedbackHelper.tintStatusBar(getWindow(), getIntent().getIntExtra("status_bar_color", FeedbackHelper.statusBarColor), 0);
        typeGroup = findViewById(R.id.idOptionB);
        contentEdit = findViewById(R.id.idOptionC);
        titleText = findViewById(R.id.idOptionD);
        pickImageLayout = findViewById(R.id.idOptionE);
        previewImage = findViewById(R.id.idOptionF);
        imageNameText = findViewById(R.id.idOptionG);
        clearImage = findViewById(R.id.idOptionH);
        submitButton = findViewById(R.id.idOptionI);
        adapter = new FeedbackAdapter(this, feedbackList);
        ((ListView) findViewById(R.id.idOptionK)).setAdapter(adapter);

        pickImageLayout.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1));
        clearImage.setOnClickListener(v -> showImage(null));
        submitButton.setOnClickListener(v -> submit());
        contentEdit.addTextChangedListener(new InputLengthWatcher(this));
        SharedPreferences prefs = getSharedPreferences("feedback", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // the draft that a failed send kept
        contentEdit.setText(prefs.getString("content_cache", ""));

        new ChatLoadThread(this).start();
        startFeedbackService();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.feedbackMenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.idOptionA) {
            startActivity(new Intent(this, FeedbackFAQActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            showImage(data.getData());
        }
    }

    private void showImage(Uri uri) {
        imageUri = uri;
        imageNameText.setText(uri == null ? getString(R.string.hintText) : uri.getLastPathSegment());
        clearImage.setVisibility(uri == null ? View.GONE : View.VISIBLE);
        previewImage.setVisibility(uri == null ? View.VISIBLE : View.GONE);
        pickImageLayout.setClickable(uri == null);
    }

    private void submit() {
        content = contentEdit.getText().toString();
        final int type = typeGroup.indexOfChild(typeGroup.findViewById(typeGroup.getCheckedRadioButtonId()));
        final Uri image = imageUri;
        progressDialog = ProgressDialog.show(this, null, getString(R.string.stringOptionI));
        new Thread(() -> {
            boolean sent = false;
            try {
                JSONObject json = new JSONObject();
                json.put("uid", FeedbackHelper.getUid());
                json.put("product_name", productName);
                json.put("product_version", getIntent().getStringExtra("product_version"));
                json.put("product_version_code", getIntent().getStringExtra("product_version_code"));
                json.put("type", type);
                json.put("content", content);
                if (image != null) {
                    json.put("image", readImage(image));
                }
                sent = FeedbackHelper.isNetworkConnected(this) && GetFeedBackService.post(json.toString(), 1) != null;
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(sent ? 100 : 200);
            if (sent) {
                handler.post(this::saveChat);
            }
        }).start();
    }

    private String readImage(Uri uri) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }

    /** After MainHandler showed the sent message: adds it to the chat file as the file is now (a reply may have come in). */
    private void saveChat() {
        final FeedbackItem sent = feedback;
        imageUri = null;
        new Thread(() -> {
            String dir = FileHelper.getFeedbackFilePath(productName);
            FileHelper.ensureFile(dir, "CHATDATA.txt");
            String text = FileHelper.readFile(dir, "CHATDATA.txt");
            List<FeedbackItem> chat = text == null || text.equals("") ? new ArrayList<FeedbackItem>() : FeedbackHelper.parseFeedbackList(text);
            chat.add(0, sent);
            pendingJson = FeedbackHelper.toJsonArray(chat);
            new ChatPersistTask(this).run();
        }).start();
    }

    /** Polls for the replies (once the chat file holds the sent message, see ChatPersistTask). */
    void startFeedbackService() {
        startService(new Intent(this, GetFeedBackService.class));
    }
}
