package da;

public interface g_2 extends T9.d_2 {
}
