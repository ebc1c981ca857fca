/*
 * Adapts the EntityReflectedFragment factory into a function object, building the fragment from
 * whatever response reader the caller passes in.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.fragment.EntityReflectedFragment

object Node1EntityReflectedFragmentReader : Function1<ResponseReader, EntityReflectedFragment> {
  public override operator fun invoke(reader: ResponseReader): EntityReflectedFragment =
      EntityReflectedFragment.invoke(reader)
}
