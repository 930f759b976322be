/*
 * Base address for the school's server pages, taken from the school.url system property, with a
 * fixed default; callers append page names.
 */
package kr.alroza.sk_hs;

public class SchoolUrl {

    /************************************************************************
     * 학교 URL 변수 설정
     ***********************************************************************/
    static final String SCHOOL_URL = System.getProperty("school.url", "https://school.example/m/");
}
