/*
 * Forwards the response reader to the EntityReflectedFragment factory and returns the resulting
 * fragment, wrapped as a Kotlin Function1 object.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.fragment.EntityReflectedFragment

object NodeEntityReflectedFragmentReader : Function1<ResponseReader, EntityReflectedFragment> {
  public override operator fun invoke(reader: ResponseReader): EntityReflectedFragment =
      EntityReflectedFragment.invoke(reader)
}
