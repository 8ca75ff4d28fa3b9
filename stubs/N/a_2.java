// Stand-in for the camera library's dual processor node: c main, e extra and d secondary input edges, h its outputs.
package N;

import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {
    public Y.o_2 c;
    public Y.o_2 d;
    public Y.o_2 e;
    public Map<Object, Object> h = new LinkedHashMap<>();
}
