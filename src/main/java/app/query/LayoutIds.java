package app.query;

/**
 * Lower-case letters with a 0 suffix stop at j0. Values skip some numbers, for example LAYOUT_N is
 * 2131558502 and LAYOUT_O is 2131558504. The fields therefore do not form a contiguous range, and
 * one cannot be computed from another by adding an offset. As non-final fields they are also not
 * compile-time constants.
 */
public abstract class LayoutIds {
    public static int LAYOUT_A = 2131558489;
    public static int LAYOUT_B = 2131558490;
    public static int LAYOUT_C = 2131558491;
    public static int LAYOUT_D = 2131558492;
    public static int LAYOUT_E = 2131558493;
    public static int LAYOUT_F = 2131558494;
    public static int LAYOUT_G = 2131558495;
    public static int LAYOUT_H = 2131558496;
    public static int LAYOUT_I = 2131558497;
    public static int LAYOUT_J = 2131558498;
    public static int LAYOUT_K = 2131558499;
    public static int LAYOUT_L = 2131558500;
    public static int LAYOUT_M = 2131558501;
    public static int LAYOUT_N = 2131558502;
    public static int LAYOUT_O = 2131558504;
    public static int LAYOUT_P = 2131558505;
    public static int LAYOUT_Q = 2131558506;
    public static int LAYOUT_R = 2131558507;
    public static int LAYOUT_S = 2131558509;
    public static int LAYOUT_T = 2131558510;
    public static int LAYOUT_U = 2131558511;
    public static int LAYOUT_V = 2131558512;
    public static int LAYOUT_W = 2131558513;
    public static int LAYOUT_X = 2131558514;
    public static int LAYOUT_Y = 2131558515;
    public static int LAYOUT_Z = 2131558518;
    public static int LAYOUT_a = 2131558429;
    public static int LAYOUT_a0 = 2131558520;
    public static int LAYOUT_b = 2131558431;
    public static int LAYOUT_b0 = 2131558521;
    public static int LAYOUT_c = 2131558432;
    public static int LAYOUT_c0 = 2131558522;
    public static int LAYOUT_d = 2131558433;
    public static int LAYOUT_d0 = 2131558523;
    public static int LAYOUT_e = 2131558434;
    public static int LAYOUT_e0 = 2131558526;
    public static int LAYOUT_f = 2131558436;
    public static int LAYOUT_f0 = 2131558671;
    public static int LAYOUT_g = 2131558437;
    public static int LAYOUT_g0 = 2131558672;
    public static int LAYOUT_h = 2131558438;
    public static int LAYOUT_h0 = 2131558673;
    public static int LAYOUT_i = 2131558439;
    public static int LAYOUT_i0 = 2131558674;
    public static int LAYOUT_j = 2131558458;
    public static int LAYOUT_j0 = 2131558675;
    public static int LAYOUT_k = 2131558466;
    public static int LAYOUT_l = 2131558468;
    public static int LAYOUT_m = 2131558469;
    public static int LAYOUT_n = 2131558470;
    public static int LAYOUT_o = 2131558471;
    public static int LAYOUT_p = 2131558473;
    public static int LAYOUT_q = 2131558475;
    public static int LAYOUT_r = 2131558476;
    public static int LAYOUT_s = 2131558478;
    public static int LAYOUT_t = 2131558479;
    public static int LAYOUT_u = 2131558483;
    public static int LAYOUT_v = 2131558484;
    public static int LAYOUT_w = 2131558485;
    public static int LAYOUT_x = 2131558486;
    public static int LAYOUT_y = 2131558487;
    public static int LAYOUT_z = 2131558488;
}
