package da;

public interface m_2 extends T9.d_2 {
}
