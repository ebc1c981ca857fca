package da;

public interface j_2 extends T9.d_2 {
}
