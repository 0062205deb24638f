package elvetix

import app.params.ParamsHolder
import app.resolve.Resolver
import com.allevan.pelvalia.elvetix.Elvetix

class ElvetixFeatureBinder : (Resolver, ParamsHolder) -> Elvetix {
    override fun invoke(p1: Resolver, p2: ParamsHolder): Elvetix {
        // Both arguments are ignored; each call returns a new Elvetix.
        return Elvetix()
    }
}
