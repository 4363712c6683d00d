// Stand-in for Google+ sign-in (com.google.android.gms.plus, not served): a plain sign-in stand-in.
// A Google+ profile; the stand-in never hands one out.
package com.google.android.gms.plus.model.people;

public interface Person {
    final class Gender {
        public static final int MALE = 0;
        public static final int FEMALE = 1;
        public static final int OTHER = 2;

        private Gender() {
        }
    }

    interface Name {
        boolean hasFamilyName();

        String getFamilyName();

        boolean hasMiddleName();

        String getMiddleName();

        boolean hasGivenName();

        String getGivenName();
    }

    String getId();

    Name getName();

    int getGender();

    String getUrl();
}
