package app.history

class FlagChangedHandler(
    private val f: ItemFragment
) : (Boolean) -> Unit {
    /**
     * The flag value is ignored. Any change reloads the data from the database.
     */
    override fun invoke(v: Boolean) {
        f.getDataFromDbAsync()
    }
}
