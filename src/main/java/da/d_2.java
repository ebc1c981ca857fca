package da;

public interface d_2 extends T9.d_2 {
}
