package lib.base.common.save;

public interface SaveCallback {
    void onError();

    // showNextTime is false when the user ticked "don't ask again".
    void onSave(ImageSource source, boolean showNextTime);
}
