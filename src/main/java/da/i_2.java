package da;

public interface i_2 extends T9.d_2 {
}
