/*
 * Drives the camera's frame-shape menu: nine image buttons offer three aspect ratios and six
 * collage grids, and one shared click listener turns a tap into a mode change. onCreateView
 * inflates the menu, stores the host activity and the nine buttons in fields, and attaches the
 * listener to each button. On a tap the listener tells the host activity or local broadcast
 * receivers about the new mode, repaints all nine buttons so only the chosen one shows its "_slt"
 * icon and accent tint, and hides the activity's rl_collage_bg view. The static isCollageMode flag
 * records whether a collage grid is active, for other classes to read.
 */
package com.camera.function.main.ui;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cool.s20.camera.R;

import app.util.helper.CommonHelpers;

/**
 * Extends the framework android.app.Fragment, so getActivity() returns the hosting activity that
 * the listener calls back into.
 */
public class CoolCollageFragment extends Fragment{
    /**
     * Holds the inflated fragment_collage layout, which is also returned to the framework as this
     * fragment's view.
     */
    public View rootView;
    /**
     * Host activity, filled in onCreateView by a cast, so the fragment only works inside
     * CoolCameraMainActivity; the cast throws otherwise.
     */
    public CoolCameraMainActivity mainActivity;
    /**
     * The nine option buttons; every listener branch resets the icon and tint of all of them, so
     * adding a button means adding lines to every branch.
     */
    public ImageButton ratio16x9Button,ratio1x1Button,ratio4x3Button,
            collage1x2Button,collage2x1Button,collage2x2Button,collage1x3Button,collage3x1Button,collage3x3Button;

    /**
     * Static, so it outlives any one fragment instance and can be read without a reference to this
     * fragment; it is set only inside the click listener and not reset in onCreate or onDestroy.
     */
    public static boolean isCollageMode = false;

    /**
     * Built when the fragment is constructed, but its body uses mainActivity and the button
     * fields, so it must only run after onCreateView has filled them.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The auto-collage button lives in the activity's layout, not in rootView, so it is
            // looked up through the activity on every tap.
            ImageButton autoCollageButton = mainActivity.findViewById(R.id.ib_auto_collage);
            // Dispatches on the id of the tapped view; the ratio cases and default return after
            // hiding rl_collage_bg themselves, while the collage cases break and reach the shared
            // hide at the end.
            switch (view.getId()){
                case R.id.ib_ratio_16x9:
                    // The 16:9 choice leaves collage mode through the activity instead of setting
                    // isCollageMode here, so whatever exitCollageMode changes decides the flag's
                    // value.
                    mainActivity.exitCollageMode();
                    // Auto-collage only makes sense with a grid, so every ratio choice hides it
                    // and every collage choice shows it.
                    autoCollageButton.setVisibility(View.INVISIBLE);
                    // Selected look is the "_slt" drawable plus the accent color filter; every
                    // other button gets its plain drawable and a white filter.
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9_slt);
                    ratio16x9Button.setColorFilter(getResources().getColor(R.color.cool_s20_accent_color));
                    ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                    ratio1x1Button.setColorFilter(Color.WHITE);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    ratio4x3Button.setColorFilter(Color.WHITE);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage1x2Button.setColorFilter(Color.WHITE);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x1Button.setColorFilter(Color.WHITE);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage2x2Button.setColorFilter(Color.WHITE);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage1x3Button.setColorFilter(Color.WHITE);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x1Button.setColorFilter(Color.WHITE);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    collage3x3Button.setColorFilter(Color.WHITE);
                    // Hides the collage background view when a plain ratio is chosen.
                    mainActivity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                    return;
                // Unlike 16:9 and 4:3, this choice does not call exitCollageMode; it clears the
                // flag directly and announces the change with a local broadcast.
                case R.id.ib_ratio_1x1:
                    isCollageMode = false;
                    // Any receiver registered with the LocalBroadcastManager for the
                    // "cancel_collage_mode" action hears this; it stays inside the app process.
                    LocalBroadcastManager.getInstance(mainActivity).sendBroadcast(new Intent("cancel_collage_mode"));
                    autoCollageButton.setVisibility(View.INVISIBLE);
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio16x9Button.setColorFilter(Color.WHITE);
                    // The 1x1 button's icon depends on the branch: ratio_1x1 after a 16:9 or 4:3
                    // tap, collage_none_slt after its own tap, and collage_none after a collage or
                    // default tap, so keep these drawables in step when editing.
                    ratio1x1Button.setImageResource(R.drawable.collage_none_slt);
                    ratio1x1Button.setColorFilter(getResources().getColor(R.color.cool_s20_accent_color));
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    ratio4x3Button.setColorFilter(Color.WHITE);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage1x2Button.setColorFilter(Color.WHITE);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x1Button.setColorFilter(Color.WHITE);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage2x2Button.setColorFilter(Color.WHITE);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage1x3Button.setColorFilter(Color.WHITE);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x1Button.setColorFilter(Color.WHITE);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    collage3x3Button.setColorFilter(Color.WHITE);
                    mainActivity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                    return;
                case R.id.ib_ratio_4x3:
                    // When a scene effect is active, switching to 4:3 first broadcasts
                    // "remove_scenes_effect_when_not_full_mode" so the effect can be dropped
                    // before collage mode is exited below.
                    if(CoolCameraApplication.sceneEffectSelected){
                        CommonHelpers.broadcastAction("remove_scenes_effect_when_not_full_mode",LocalBroadcastManager.getInstance(mainActivity));
                    }
                    // Runs after the scene-effect broadcast, so receivers of that broadcast act
                    // before the activity leaves collage mode.
                    mainActivity.exitCollageMode();
                    autoCollageButton.setVisibility(View.INVISIBLE);
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio16x9Button.setColorFilter(Color.WHITE);
                    ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                    ratio1x1Button.setColorFilter(Color.WHITE);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3_slt);
                    ratio4x3Button.setColorFilter(getResources().getColor(R.color.cool_s20_accent_color));
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage1x2Button.setColorFilter(Color.WHITE);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x1Button.setColorFilter(Color.WHITE);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage2x2Button.setColorFilter(Color.WHITE);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage1x3Button.setColorFilter(Color.WHITE);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x1Button.setColorFilter(Color.WHITE);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    collage3x3Button.setColorFilter(Color.WHITE);
                    mainActivity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                    return;
                // Example: tapping the 1x2 button sets isCollageMode to true, asks the activity
                // for the "1x2" grid, shows auto-collage, gives collage1x2Button its "_slt" icon
                // and accent tint, paints the other eight white, then breaks to hide
                // rl_collage_bg.
                case R.id.ib_collage_1x2:
                    // Set before setGridLayout runs, so code the activity triggers already sees
                    // collage mode as on.
                    isCollageMode = true;
                    // The grid is named by a rows-by-columns string matching the button id suffix;
                    // the activity interprets it.
                    mainActivity.setGridLayout("1x2");
                    autoCollageButton.setVisibility(View.VISIBLE);
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio16x9Button.setColorFilter(Color.WHITE);
                    // While a grid is active the 1x1 button shows collage_none rather than
                    // ratio_1x1.
                    ratio1x1Button.setImageResource(R.drawable.collage_none);
                    ratio1x1Button.setColorFilter(Color.WHITE);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    ratio4x3Button.setColorFilter(Color.WHITE);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2_slt);
                    collage1x2Button.setColorFilter(getResources().getColor(R.color.cool_s20_accent_color));
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x1Button.setColorFilter(Color.WHITE);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage2x2Button.setColorFilter(Color.WHITE);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage1x3Button.setColorFilter(Color.WHITE);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x1Button.setColorFilter(Color.WHITE);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    collage3x3Button.setColorFilter(Color.WHITE);
                    // Break rather than return, so execution reaches the rl_collage_bg hide after
                    // the switch.
                    break;
                // Same steps as the 1x2 case with the "2x1" grid key and collage2x1Button
                // highlighted.
                case R.id.ib_collage_2x1:
                    isCollageMode = true;
                    mainActivity.setGridLayout("2x1");
                    autoCollageButton.setVisibility(View.VISIBLE);
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio16x9Button.setColorFilter(Color.WHITE);
                    ratio1x1Button.setImageResource(R.drawable.collage_none);
                    ratio1x1Button.setColorFilter(Color.WHITE);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    ratio4x3Button.setColorFilter(Color.WHITE);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage1x2Button.setColorFilter(Color.WHITE);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1_slt);
                    collage2x1Button.setColorFilter(getResources().getColor(R.color.cool_s20_accent_color));
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage2x2Button.setColorFilter(Color.WHITE);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage1x3Button.setColorFilter(Color.WHITE);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x1Button.setColorFilter(Color.WHITE);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    collage3x3Button.setColorFilter(Color.WHITE);
                    break;
                // Same steps with the "2x2" grid key; only collage2x2Button gets the accent tint.
                case R.id.ib_collage_2x2:
                    isCollageMode = true;
                    mainActivity.setGridLayout("2x2");
                    autoCollageButton.setVisibility(View.VISIBLE);
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio16x9Button.setColorFilter(Color.WHITE);
                    ratio1x1Button.setImageResource(R.drawable.collage_none);
                    ratio1x1Button.setColorFilter(Color.WHITE);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    ratio4x3Button.setColorFilter(Color.WHITE);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage1x2Button.setColorFilter(Color.WHITE);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x1Button.setColorFilter(Color.WHITE);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2_slt);
                    collage2x2Button.setColorFilter(getResources().getColor(R.color.cool_s20_accent_color));
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage1x3Button.setColorFilter(Color.WHITE);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x1Button.setColorFilter(Color.WHITE);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    collage3x3Button.setColorFilter(Color.WHITE);
                    break;
                // Same steps with the "1x3" grid key; only collage1x3Button gets the accent tint.
                case R.id.ib_collage_1x3:
                    isCollageMode = true;
                    mainActivity.setGridLayout("1x3");
                    autoCollageButton.setVisibility(View.VISIBLE);
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio16x9Button.setColorFilter(Color.WHITE);
                    ratio1x1Button.setImageResource(R.drawable.collage_none);
                    ratio1x1Button.setColorFilter(Color.WHITE);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    ratio4x3Button.setColorFilter(Color.WHITE);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage1x2Button.setColorFilter(Color.WHITE);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x1Button.setColorFilter(Color.WHITE);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage2x2Button.setColorFilter(Color.WHITE);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3_slt);
                    collage1x3Button.setColorFilter(getResources().getColor(R.color.cool_s20_accent_color));
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x1Button.setColorFilter(Color.WHITE);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    collage3x3Button.setColorFilter(Color.WHITE);
                    break;
                // Same steps with the "3x1" grid key; only collage3x1Button gets the accent tint.
                case R.id.ib_collage_3x1:
                    isCollageMode = true;
                    mainActivity.setGridLayout("3x1");
                    autoCollageButton.setVisibility(View.VISIBLE);
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio16x9Button.setColorFilter(Color.WHITE);
                    ratio1x1Button.setImageResource(R.drawable.collage_none);
                    ratio1x1Button.setColorFilter(Color.WHITE);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    ratio4x3Button.setColorFilter(Color.WHITE);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage1x2Button.setColorFilter(Color.WHITE);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x1Button.setColorFilter(Color.WHITE);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage2x2Button.setColorFilter(Color.WHITE);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage1x3Button.setColorFilter(Color.WHITE);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1_slt);
                    collage3x1Button.setColorFilter(getResources().getColor(R.color.cool_s20_accent_color));
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    collage3x3Button.setColorFilter(Color.WHITE);
                    break;
                // Same steps with the "3x3" grid key; only collage3x3Button gets the accent tint.
                case R.id.ib_collage_3x3:
                    isCollageMode = true;
                    mainActivity.setGridLayout("3x3");
                    autoCollageButton.setVisibility(View.VISIBLE);
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio16x9Button.setColorFilter(Color.WHITE);
                    ratio1x1Button.setImageResource(R.drawable.collage_none);
                    ratio1x1Button.setColorFilter(Color.WHITE);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    ratio4x3Button.setColorFilter(Color.WHITE);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage1x2Button.setColorFilter(Color.WHITE);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x1Button.setColorFilter(Color.WHITE);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage2x2Button.setColorFilter(Color.WHITE);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage1x3Button.setColorFilter(Color.WHITE);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x1Button.setColorFilter(Color.WHITE);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3_slt);
                    collage3x3Button.setColorFilter(getResources().getColor(R.color.cool_s20_accent_color));
                    break;
                // Only repaints and clears the flag; it neither calls the activity nor changes the
                // auto-collage button, so those stay as they were.
                default:
                    // Any other view resets the selection to the 16:9 ratio without collage
                    isCollageMode = false;
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9_slt);
                    ratio16x9Button.setColorFilter(getResources().getColor(R.color.cool_s20_accent_color));
                    ratio1x1Button.setImageResource(R.drawable.collage_none);
                    ratio1x1Button.setColorFilter(Color.WHITE);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    ratio4x3Button.setColorFilter(Color.WHITE);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage1x2Button.setColorFilter(Color.WHITE);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x1Button.setColorFilter(Color.WHITE);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage2x2Button.setColorFilter(Color.WHITE);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage1x3Button.setColorFilter(Color.WHITE);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x1Button.setColorFilter(Color.WHITE);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    collage3x3Button.setColorFilter(Color.WHITE);
                    // Returns after hiding, like the ratio cases, so the shared hide below is
                    // skipped.
                    mainActivity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                    return;
            }
            // Reached only from the six collage cases; the grid choice hides the collage
            // background view just as the ratio choices do.
            mainActivity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
        }
    };

    /**
     * No setup happens here; views and the activity reference are gathered in onCreateView, which
     * the framework calls after this.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself; attaching here as well would add it twice.
        rootView = inflater.inflate(R.layout.fragment_collage, container, false);
        // Stored here rather than in onCreate so the listener has the activity as soon as the
        // buttons can be tapped.
        mainActivity = (CoolCameraMainActivity) getActivity();

        // The button ids match the case labels in the listener's switch, which is how one listener
        // tells the buttons apart.
        ratio16x9Button = rootView.findViewById(R.id.ib_ratio_16x9);
        ratio1x1Button = rootView.findViewById(R.id.ib_ratio_1x1);
        ratio4x3Button = rootView.findViewById(R.id.ib_ratio_4x3);
        collage1x2Button = rootView.findViewById(R.id.ib_collage_1x2);
        collage2x1Button = rootView.findViewById(R.id.ib_collage_2x1);
        collage2x2Button = rootView.findViewById(R.id.ib_collage_2x2);
        collage1x3Button = rootView.findViewById(R.id.ib_collage_1x3);
        collage3x1Button = rootView.findViewById(R.id.ib_collage_3x1);
        collage3x3Button = rootView.findViewById(R.id.ib_collage_3x3);

        // All nine buttons share one listener; its switch on the view id picks the branch.
        ratio16x9Button.setOnClickListener(clickListener);
        ratio1x1Button.setOnClickListener(clickListener);
        ratio4x3Button.setOnClickListener(clickListener);
        collage1x2Button.setOnClickListener(clickListener);
        collage2x1Button.setOnClickListener(clickListener);
        collage2x2Button.setOnClickListener(clickListener);
        collage1x3Button.setOnClickListener(clickListener);
        collage3x1Button.setOnClickListener(clickListener);
        collage3x3Button.setOnClickListener(clickListener);
        // Only the 1x1 button's tint is set here; the other buttons keep whatever icon and tint
        // the layout gives them until the first tap repaints all nine.
        ratio1x1Button.setColorFilter(getResources().getColor(R.color.cool_s20_accent_color));
        return rootView;
    }

    /**
     * Only calls through to the framework; isCollageMode keeps its value after this fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
