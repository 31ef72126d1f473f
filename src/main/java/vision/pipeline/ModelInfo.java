/*
 * Abstract description of a model: its options, name, input and output lists, and its metadata and
 * attribute maps, all raw-typed.
 */
package vision.pipeline;

import model.ModelOptions;

import java.util.List;
import java.util.Map;

public abstract class ModelInfo {
    public abstract ModelOptions getOptions();

    public abstract String getModelName();

    public abstract List getInputs();

    public abstract List getOutputs();

    public abstract Map getMetadata();

    public abstract Map getAttributes();
}
