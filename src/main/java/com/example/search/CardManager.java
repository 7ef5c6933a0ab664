/*
 * Lets the user reorder and hide home-screen cards, then hands the result back to the caller.
 * selectedItems arrives in the launching intent and holds one entry per card: a title index, with
 * "|GONE" appended when the card is hidden. displayTitles holds the matching visible titles, and
 * the drag, swipe-menu and adapter helpers all edit both lists by the same position. finish saves
 * the final order to preferences and returns it as the activity result.
 */
package com.example.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.search.adapter.HistoryAdapter;
import com.example.search.utils.FileUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;

import java.util.ArrayList;

/**
 * 卡片管理
 *
 */
public class CardManager extends AppCompatActivity {

    SwipeMenuRecyclerView recyclerView;//侧滑菜单、长按拖动控件
    Context context = this;
    /**
     * Fixed lookup table of card titles; each entry's number in selectedItems indexes into it, so
     * its order must match the stored numbers.
     */
    ArrayList<String> titles = new ArrayList<>();
    /**
     * Entries look like "2" or "2|GONE". The drag listener, the swipe click listener and finish
     * all read or change this list.
     */
    ArrayList<String> selectedItems;//选中的卡片列表
    HistoryAdapter adapter;//recyclerView的数据适配器
    ArrayList<String> displayTitles = new ArrayList<>();//选中的卡片标题列表
    /**
     * Swaps entries in displayTitles and selectedItems together, so the same position keeps
     * pointing at the same card in both lists.
     */
    private com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener moveListener = new CardMoveListener(this);

    /**
     * 侧滑菜单Creator
     */
    private com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator swipeListener = new CardSwipeCreator(this);

    /**
     * Toggles a card between shown and hidden by editing its selectedItems entry.
     */
    private OnSwipeMenuItemClickListener swipeItemClickListener = new CardSwipeItemClickListener(this);

    /**
     * Writes each entry under keys "v1", "v2" and so on, in display order, then returns the same
     * list in the "list" extra. For example, ["1","3|GONE"] is stored as v1="1" and v2="3|GONE".
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        SharedPreferences preferences = getSharedPreferences("card", 0);
        SharedPreferences.Editor editor = preferences.edit();
        for (int i = 0; i < selectedItems.size(); i++) {
            // 存入数据
            editor.putString("v" + (i + 1), selectedItems.get(i));
        }
        editor.commit();
        intent.putStringArrayListExtra("list", selectedItems);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b);
        // titles starts empty, so the five resource strings are added in a fixed order that
        // defines index 0 to 4.
        if (titles.size() == 0) {
            titles.add(context.getResources().getString(R.string.j));
            titles.add(context.getResources().getString(R.string.b));
            titles.add(context.getResources().getString(R.string.l));
            titles.add(context.getResources().getString(R.string.e));
            titles.add(context.getResources().getString(R.string.a));
        }
        // The caller must supply this extra; the loop below reads it without a null check.
        selectedItems = this.getIntent().getStringArrayListExtra("list");


        for (int i = 0; i < selectedItems.size(); i++) {
            // An entry longer than one character is taken to carry the "|GONE" suffix, which works
            // only while indexes are single digits.
            if (selectedItems.get(i).length() > 1) {
                // 隐藏的卡片保存为 "序号|GONE"
                String[] split = selectedItems.get(i).split("\\|");
                // For example, "3|GONE" splits into ["3", "GONE"], and titles.get(3) supplies the
                // shown title.
                displayTitles.add(titles.get(Integer.parseInt(split[0])));
            } else {
                displayTitles.add(titles.get(Integer.parseInt(selectedItems.get(i))));
            }
        }
        FileUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.b));
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.K);
        toolbar = (Toolbar) findViewById(R.id.U);
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setSwipeMenuCreator(swipeListener);
        recyclerView.setSwipeMenuItemClickListener(swipeItemClickListener);
        recyclerView.setLongPressDragEnabled(true);
        recyclerView.setOnItemMoveListener(moveListener);
        // The adapter receives both lists, so it can show each card's hidden state next to its
        // title.
        adapter = new HistoryAdapter(displayTitles, selectedItems);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
