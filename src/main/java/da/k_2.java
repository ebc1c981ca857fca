package da;

public interface k_2 extends T9.d_2 {
}
