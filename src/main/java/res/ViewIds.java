/*
 * Holds view resource ids in public static int fields. None is final, so any code may reassign
 * one, and later reads see the new value.
 */
package res;

public abstract class ViewIds {
    /**
     * resIdA through resIdU run consecutively, each one above the previous.
     */
    public static int resIdA = 2131361813;
    public static int resIdB = 2131361814;
    public static int resIdC = 2131361815;
    public static int resIdD = 2131361816;
    public static int resIdE = 2131361817;
    public static int resIdF = 2131361818;
    public static int resIdG = 2131361819;
    public static int resIdH = 2131361820;
    public static int resIdI = 2131361821;
    public static int resIdJ = 2131361822;
    public static int resIdK = 2131361823;
    public static int resIdL = 2131361824;
    public static int resIdM = 2131361825;
    public static int resIdN = 2131361826;
    public static int resIdO = 2131361827;
    public static int resIdP = 2131361828;
    public static int resIdQ = 2131361829;
    public static int resIdR = 2131361830;
    public static int resIdS = 2131361831;
    public static int resIdT = 2131361832;
    public static int resIdU = 2131361833;
    /**
     * resIdUpperA through resIdUpperG continue directly after resIdZ's value. Together with resIdV
     * through resIdZ, resIdA through resIdUpperG form one unbroken run of values.
     */
    public static int resIdUpperA = 2131361839;
    public static int resIdUpperB = 2131361840;
    public static int resIdUpperC = 2131361841;
    public static int resIdUpperD = 2131361842;
    public static int resIdUpperE = 2131361843;
    public static int resIdUpperF = 2131361844;
    public static int resIdUpperG = 2131361845;
    /**
     * resIdUpperH through resIdUpperS sit in a separate, higher run, and the value between
     * resIdUpperP and resIdUpperQ is skipped.
     */
    public static int resIdUpperH = 2131362695;
    public static int resIdUpperI = 2131362696;
    public static int resIdUpperJ = 2131362697;
    public static int resIdUpperK = 2131362698;
    public static int resIdUpperL = 2131362699;
    public static int resIdUpperM = 2131362700;
    public static int resIdUpperN = 2131362701;
    public static int resIdUpperO = 2131362702;
    public static int resIdUpperP = 2131362703;
    public static int resIdUpperQ = 2131362705;
    public static int resIdUpperR = 2131362706;
    public static int resIdUpperS = 2131362707;
    /**
     * resIdV through resIdZ are declared last, but their values fall between resIdU and
     * resIdUpperA.
     */
    public static int resIdV = 2131361834;
    public static int resIdW = 2131361835;
    public static int resIdX = 2131361836;
    public static int resIdY = 2131361837;
    public static int resIdZ = 2131361838;
}
