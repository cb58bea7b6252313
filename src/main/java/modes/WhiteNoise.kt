package modes

/**
 * The white noises a focus can play, by the name FocusConfig stores under "whiteNoiseType";
 * [off] plays none. Each other name has its sound in raw/white_noise_<name>.
 */
enum class WhiteNoise {
    off,
    rain,
    forest,
    ocean,
    stream,
    fire,
    cafe,
}
