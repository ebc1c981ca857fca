package da;

public interface n_2 extends T9.d_2 {
}
