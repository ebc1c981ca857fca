package da;

public interface v_2 extends T9.d_2 {
}
