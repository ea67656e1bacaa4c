package com.base.common;

// The share screen of the art-camera package flavour; it works like ShareActivity.
public class ArtCamShareActivity extends ShareActivity {
}
