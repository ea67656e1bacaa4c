package app.resources;

import cool.s20.camera.R;

public class Drawables {
    public static final int sticker_ic_close_white_18dp = R.drawable.sticker_ic_close_white_18dp;
    public static final int sticker_ic_scale_white_18dp = R.drawable.sticker_ic_scale_white_18dp;
    public static final int sticker_ic_flip_white_18dp = R.drawable.sticker_ic_flip_white_18dp;
    public static final int sticker_ic_crop_white_18dp = R.drawable.sticker_ic_crop_white_18dp;
}
