package da;

public interface o_2 extends T9.d_2 {
}
