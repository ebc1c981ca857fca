package da;

public interface u_2 extends T9.d_2 {
}
