package da;

public interface h_2 extends T9.d_2 {
}
