package da;

public interface t_2 extends T9.d_2 {
}
