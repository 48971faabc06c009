/*
 * Holds the paths of the web pages the native screens open: pharmacist pages under pages/, patient
 * pages under patientPages/, and a base location inside the app's bundled assets.
 */
package com.ixdalio.library;

public class PageUrls {

    public static String baseUrl = "file:///android_asset/pharmacistApp/";

    /**
     * Every field here is public, static and not final, so any code can change it at runtime and
     * later readers see the new value.
     */
    public static String loadingPage = "pages/loading/loading.html";
    public static String noticePage = "pages/noticePage/noticePage.html";
    public static String checkMedicineInfoPage = "pages/checkMedicineInfo/checkMedicineInfo.html";
    public static String checkPatientInfoPage = "pages/checkPatientInfo/checkPatientInfo.html";
    public static String fastAskFillingPage = "pages/fastAskFilling/fastAskFilling.html";
    public static String myPrescriptionPage = "pages/myPrescription/pharmacistPrescription.html";
    public static String myPage = "pages/my/my.html";
    public static String healthInfoPage = "pages/healthInfo/healthInfo.html";
    public static String makePrescriptionPage = "pages/makePrescription/makePrescription.html";
    public static String prescriptionInfoPage = "pages/prescriptionInfo/prescriptionInfo.html";
    public static String chatPage = "pages/chatPage/chatPage.html";



    /**
     * Patient pages sit in their own folder tree, apart from the pharmacist pages above.
     */
    public static String patientHomePage = "patientPages/pages/home/home.html";
    public static String findDoctorsPage = "patientPages/pages/findDoctors/findDoctors.html";
    public static String findHospitalsPage = "patientPages/pages/findHospitals/findHospitals.html";
    public static String patientInformationPage = "patientPages/pages/information/information.html";
    public static String patientMyPage = "patientPages/pages/my/my.html";
    public static String patientPrescriptionInfoPage = "patientPages/pages/prescriptionInfo/prescriptionInfo.html";
    public static String evaluatePage = "patientPages/pages/evalutePage/evalutePage.html";
    public static String patientHealthInfoPage = "patientPages/pages/healthInfo/healthInfo.html";
    public static String healthCheckPage = "patientPages/pages/healthCheck/healthCheck.html";



    public static String codeOne = "1";

    public static String codeTwo = "2";

    public static String codeThree = "3";

}
