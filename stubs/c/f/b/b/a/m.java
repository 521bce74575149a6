// Stand-in for the mobile ads SDK's load error.
package c.f.b.b.a;

public class m {
}
