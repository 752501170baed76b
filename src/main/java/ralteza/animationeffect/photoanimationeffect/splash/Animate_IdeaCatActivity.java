/*
 * Category picker screen. Each of seven tiles writes a fixed number into the static
 * selectedCategory and opens the idea grid screen. The numbers are english 1, gujarati 2, hindi 3,
 * hug 4, importantThing 5, love 6, washayari 7. The back icon behaves like the system back key and
 * finishes this screen.
 */
package ralteza.animationeffect.photoanimationeffect.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ralteza.animationeffect.photoanimationeffect.R;

public class Animate_IdeaCatActivity extends AppCompatActivity {

    /**
     * Static, so the next screen can read the choice without intent extras. It keeps the last
     * value written until another tile is tapped, and is 0 if no tile has been tapped in this
     * process.
     */
    public static int selectedCategory;
    ImageView backButton;
    LinearLayout englishButton, gujaratiButton, hindiButton, hugButton,
            importantThingButton, loveButton, washayariButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Binds the back icon and the seven category tiles from activity_ideacat. It must run after
     * setContentView, since findViewById needs the layout in place.
     */
    private void initViews() {

        backButton = (ImageView) findViewById(R.id.iv_back);
        englishButton = (LinearLayout) findViewById(R.id.iv_english);
        importantThingButton = (LinearLayout) findViewById(R.id.iv_importantthing);
        loveButton = (LinearLayout) findViewById(R.id.iv_love);
        gujaratiButton = (LinearLayout) findViewById(R.id.iv_gujarati);
        hindiButton = (LinearLayout) findViewById(R.id.iv_hindi);
        hugButton = (LinearLayout) findViewById(R.id.iv_hug);
        washayariButton = (LinearLayout) findViewById(R.id.iv_washayari);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls onBackPressed, which only defers to the default, so the screen finishes.
                onBackPressed();
            }
        });

        englishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number has to be written before startActivity so the grid screen already
                // sees it when it is created.
                selectedCategory = 1;
                startActivity(new Intent(Animate_IdeaCatActivity.this, Animate_IdeaGridActivity.class));
            }
        });

        importantThingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tile order on screen differs from numbering; importantThing is 5 even though it
                // is bound second.
                selectedCategory = 5;
                startActivity(new Intent(Animate_IdeaCatActivity.this, Animate_IdeaGridActivity.class));
            }
        });

        loveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCategory = 6;
                startActivity(new Intent(Animate_IdeaCatActivity.this, Animate_IdeaGridActivity.class));
            }
        });

        gujaratiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCategory = 2;
                startActivity(new Intent(Animate_IdeaCatActivity.this, Animate_IdeaGridActivity.class));
            }
        });

        hindiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCategory = 3;
                startActivity(new Intent(Animate_IdeaCatActivity.this, Animate_IdeaGridActivity.class));
            }
        });

        hugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCategory = 4;
                startActivity(new Intent(Animate_IdeaCatActivity.this, Animate_IdeaGridActivity.class));
            }
        });

        washayariButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCategory = 7;
                startActivity(new Intent(Animate_IdeaCatActivity.this, Animate_IdeaGridActivity.class));
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ideacat);
        // Hides the status bar for this screen only.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Called after setContentView so every findViewById inside it can resolve.
        initViews();

    }

}
