package com.edit.imageeditlibrary.editimage.fragment;

import androidx.fragment.app.Fragment;

/**
 * Editor panel fragment; the editor fills it in.
 */
public class MainMenuFragment extends Fragment {
}
