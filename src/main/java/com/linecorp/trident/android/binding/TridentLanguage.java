/*
 * Known UI languages with their integer ids and codes. The tests show that a stored code such as
 * zh-Hant maps to its constant. Matching is exact, so a code like EN or pt-BR is reported as
 * TridentUserDefinedLanguage.
 */
package com.linecorp.trident.android.binding;

/**
 * toString() is the language code. TridentUserDefinedLanguage stands for any other code, which
 * TridentConfiguration and TridentSDK keep as given.
 */
public enum TridentLanguage {
    TridentUserDefinedLanguage(0, ""),
    TridentEnglish(1, "en"),
    TridentJapanese(2, "ja"),
    TridentKorean(3, "ko"),
    TridentThai(4, "th"),
    TridentIndonesian(5, "id"),
    TridentSimplifiedChinese(6, "zh-Hans"),
    TridentTraditionalChinese(7, "zh-Hant");

    private final int value;
    private final String code;

    TridentLanguage(int value, String code) {
        this.value = value;
        this.code = code;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return code;
    }
}
