/*
 * Detects inserted text that contains a character of type OTHER_SYMBOL or SURROGATE, removes the
 * whole inserted range from the Editable and hands the removed text to an optional listener.
 * onTextChanged records the range in emojiFound, emojiStart and emojiCount, and afterTextChanged,
 * which TextWatcher calls next, reads them to edit and notify.
 */
package norsavio.baedaltong.season2.app.common.widget.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 이모지 문자 발생을 감지하는 {@link android.text.TextWatcher}
 */
public class EmojiTextWatcher implements TextWatcher {
    public interface OnEmojiFilteredListener {
        void onEmojiFiltered(CharSequence emoji);
    }

    private int emojiStart;
    private int emojiCount;
    private boolean emojiFound;
    private OnEmojiFilteredListener listener;

    public void setListener(OnEmojiFilteredListener listener) {
        this.listener = listener;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A deletion or same-length replacement (before >= count) clears the recorded range, so
        // afterTextChanged leaves the text alone.
        if (before >= count) {
            // 문자가 삭제되는 경우
            emojiFound = false;
            emojiStart = 0;
            emojiCount = 0;
            return;
        }

        // Only the inserted range is scanned. The first emoji character found in the range
        // decides the result.
        for (int i = start; i < start + count; i++) {
            int type = Character.getType(s.charAt(i));
            // Characters outside the Basic Multilingual Plane report SURROGATE for each UTF-16
            // half. The whole insertion is recorded, not just the matching character: pasting "ab"
            // plus a two-char emoji at position 5 gives emojiStart 5 and emojiCount 4, so all four
            // chars are removed.
            if (type == Character.OTHER_SYMBOL || type == Character.SURROGATE) {
                emojiFound = true;
                emojiStart = start;
                emojiCount = count;
                break;
            } else {
                // A non-matching character before the first match only resets the state; after a
                // match the break keeps it.
                emojiFound = false;
                emojiStart = 0;
                emojiCount = 0;
            }
        }
    }

    /**
     * 입력된 글자 이후에 수행한다.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (emojiFound) {
            // 이모지를 삭제하고 발생된 이모지를 전달한다.
            CharSequence sequence = s.subSequence(emojiStart, emojiStart + emojiCount);
            // The removed text is copied before replace, because the range no longer holds it
            // afterwards. The replace reports itself to this watcher as a deletion, which resets
            // emojiFound before the next afterTextChanged.
            s.replace(emojiStart, emojiStart + emojiCount, "");

            if (listener != null) {
                listener.onEmojiFiltered(sequence);
            }
        }
    }
}
