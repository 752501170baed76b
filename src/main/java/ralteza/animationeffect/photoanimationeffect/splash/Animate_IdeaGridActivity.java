/*
 * Shows a two-column grid of remote images for the category chosen on the category screen.
 * onCreate reads Animate_IdeaCatActivity.selectedCategory and picks a title, a base URL and a
 * count, then passes the URL and count to loadGrid. loadGrid builds the URL list through
 * buildImageUrls into the static imageUrls and hands it to a new AdGridAdapter. A category that
 * matches no branch gets a fallback title and a toast, and no adapter is set.
 */
package ralteza.animationeffect.photoanimationeffect.splash;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ralteza.animationeffect.photoanimationeffect.R;
import ralteza.animationeffect.photoanimationeffect.adapter.AdGridAdapter;

public class Animate_IdeaGridActivity extends android.support.v7.app.AppCompatActivity {

    TextView titleView;
    ImageView backButton;
    RecyclerView recyclerView;
    public static int categoryId;

    /**
     * Each build assigns a new list, so a list already handed to an adapter is not changed by a
     * later build.
     */
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static String categoryTitle;

    /**
     * Must run after onCreate has found recyclerView, and it builds the adapter from the list that
     * buildImageUrls has just assigned.
     */
    private void loadGrid(String url, int len) {
        buildImageUrls(url, len);
        AdGridAdapter adapter = new AdGridAdapter(Animate_IdeaGridActivity.this, imageUrls);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void buildImageUrls(String url, int len) {

        imageUrls = new ArrayList<>();
        for (int i = 1; i < len; i++) {
            imageUrls.add(url + "1%20(" + i + ").data");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea_grid);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycleIdea);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        recyclerView.setHasFixedSize(true);

        titleView=(TextView)findViewById(R.id.tvTitle);

        if (Animate_IdeaCatActivity.selectedCategory==1) {
            categoryTitle = "English Treding";
            loadGrid("http://ideas.example/Idea/English/", 148);
        }
        else if (Animate_IdeaCatActivity.selectedCategory==2) {
            categoryTitle = "Gujrati Romance";
            loadGrid("http://ideas.example/Idea/gujrati_romance/", 181);
        }
        else if (Animate_IdeaCatActivity.selectedCategory==3) {
            categoryTitle = "Hindi Shayari";
            loadGrid("http://ideas.example/Idea/Hindi/", 64);
        }
        else if (Animate_IdeaCatActivity.selectedCategory==4) {
            categoryTitle = "Hug DP";
            loadGrid("http://ideas.example/Idea/hug/", 117);
        }
        else if (Animate_IdeaCatActivity.selectedCategory==5) {
            categoryTitle = "Important Things";
            loadGrid("http://ideas.example/Idea/importent_things/", 301);
        }
        else if (Animate_IdeaCatActivity.selectedCategory==6) {
            categoryTitle = "Love DP";
            loadGrid("http://ideas.example/Idea/love/", 88);
        }
        else if (Animate_IdeaCatActivity.selectedCategory==7) {
            categoryTitle = "Whatsapp Shayari";
            loadGrid("http://ideas.example/Idea/whatsup/", 605);
        }
        else {
            // No branch matched, so loadGrid is skipped and the grid keeps no adapter, while the
            // title below is still set.
            categoryTitle = "Shayari";
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        titleView.setText(categoryTitle);
    }
}
