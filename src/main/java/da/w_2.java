package da;

public interface w_2 extends T9.d_2 {
}
