// The captcha: a slider the user drags until the piece fills a gap placed at random.
(function () {
  var TEXTS = {
    zh: {title: '向右拖动滑块填充拼图', fail: '验证失败，请重试', success: '验证成功'},
    en: {title: 'Drag the slider to fill the gap', fail: 'Failed, please try again', success: 'Verified'}
  };
  var PIECE = 40;
  var TOLERANCE = 6;

  function el(parent, className) {
    var node = document.createElement('div');
    node.className = className;
    parent.appendChild(node);
    return node;
  }

  // options: width, lang or langPack, expired; handlers: onSuccess(result), onFail(result)
  window.Riddler = function (container, options, handlers) {
    var texts = options.langPack || TEXTS[options.lang === 'en' ? 'en' : 'zh'];
    var width = Math.max(options.width || 300, PIECE * 4);
    container.style.width = width + 'px';

    var title = el(container, 'rd-title');
    var picture = el(container, 'rd-picture');
    var gap = el(picture, 'rd-gap');
    var piece = el(picture, 'rd-piece');
    var track = el(container, 'rd-track');
    var knob = el(track, 'rd-knob');
    var gapX = PIECE + Math.floor(Math.random() * (width - 3 * PIECE));
    var startX = null;
    var offset = 0;

    title.textContent = texts.title;
    gap.style.left = gapX + 'px';

    function moveTo(x) {
      offset = Math.min(Math.max(x, 0), width - PIECE);
      piece.style.left = offset + 'px';
      knob.style.left = offset + 'px';
    }

    knob.addEventListener('pointerdown', function (event) {
      startX = event.clientX - offset;
      knob.setPointerCapture(event.pointerId);
    });
    knob.addEventListener('pointermove', function (event) {
      if (startX !== null) {
        moveTo(event.clientX - startX);
      }
    });
    knob.addEventListener('pointerup', function () {
      startX = null;
      if (Math.abs(offset - gapX) <= TOLERANCE) {
        title.textContent = texts.success;
        var token = Date.now().toString(36) + Math.random().toString(36).slice(2);
        handlers.onSuccess({token: token, expired: options.expired});
      } else {
        title.textContent = texts.fail;
        handlers.onFail({reason: 'missed', offset: offset});
        moveTo(0);
      }
    });
    moveTo(0);
  };
})();
