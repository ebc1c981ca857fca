package da;

public interface f_2 extends T9.d_2 {
}
