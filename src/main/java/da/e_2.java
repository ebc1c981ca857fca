package da;

public interface e_2 extends T9.d_2 {
}
