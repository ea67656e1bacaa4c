// Stand-in for l.a.a1.r, a renamed kotlinx.coroutines internal: a named marker object.
package l.a.a1;

public final class r {
    public final String a;

    public r(String a) {
        this.a = a;
    }

    @Override
    public String toString() {
        return "<" + a + ">";
    }
}
