package norsavio.baedaltong.season2.app.common.widget.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 핸드폰 번호를 텍스트 입력시 자동으로 '-'를 삽입하는 {@link android.text.TextWatcher}
 */
public class PhoneNumberTextWatcher implements TextWatcher {
    private int previousLength = 0;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Lets afterTextChanged tell typing apart from deleting.
        previousLength = s.length();    // 입력 전의 문자열 길이 저장
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int inputLength = s.length();
        // 전화번호의 길이가 4인 경우 - 삽입 (예: 010-1234)
        // 전화번호의 길이가 9인 경우 - 삽입 (예: 010-1234-5678)
        if ((previousLength < inputLength)
                && (inputLength == 4 || inputLength == 9)) {
            // The dash goes before the last typed digit: "0101" becomes "010-1", "010-12345"
            // becomes "010-1234-5". The new length is 5 or 10, so the nested pass adds nothing.
            s.insert(inputLength - 1, "-");
        }
    }
}
